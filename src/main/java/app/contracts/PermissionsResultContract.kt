/*
 * Launches the system's request-permissions action for an array of permission names and turns the
 * returned extras into a map from each name to whether it was granted.
 */
package app.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

class PermissionsResultContract : ActivityResultContract<Array<String>, Map<String, Boolean>>() {
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS).putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // Any cancelled or non-OK result, or a missing intent or missing extra, yields an empty
        // map rather than a partial one.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS") ?: return emptyMap()
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS") ?: return emptyMap()
        val grantResultsBoolean = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // Pairs names with grant codes by position, e.g. [CAMERA, LOCATION] with [0, -1] gives
        // {CAMERA=true, LOCATION=false}; zip stops at the shorter array, and toMap keeps the last
        // entry for a repeated name.
        return permissions.toList().zip(grantResultsBoolean).toMap()
    }
}
