package app.contracts

import a6.g_2
import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentResultContract : g_2<Intent, ActivityResult>() {
    /**
     * Code and intent pass through unchecked; callers must test the result code.
     */
    override fun w(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
