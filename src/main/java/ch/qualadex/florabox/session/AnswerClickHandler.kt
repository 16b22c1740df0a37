/*
 * Handles an answer press off the main thread. The activity-scoped SharedViewModel records the
 * answer for the top card of learningStack, that card leaves the stack, and whether the stack is
 * now empty picks the next screen. Before moving on, the next plant is selected with the saved
 * season and parts settings, and its pictures are decoded into bitmapCache.
 */
package ch.qualadex.florabox.session

import android.content.Context
import android.os.Environment
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.listeners.SharedViewModel
import app.storage.FileStore
import ch.qualadex.florabox.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Answer buttons of the learning session (the pictures' "answer correct" and the solution's right
 * and wrong): kind 1 records a right answer, kind 0 a wrong one for the plant on top of the learning
 * stack, takes it off the stack and goes on to the next plant's pictures, or home when the stack is
 * empty.
 */
class AnswerClickHandler(val fragment: Fragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any fragment that asks with the activity as owner gets this same instance.
        val viewModel = ViewModelProvider(fragment.requireActivity())[SharedViewModel::class.java]
        val activity = fragment.requireActivity()
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            val stack = viewModel.learningStack
            // A null or empty stack gives updateCard a null card, skips the removal and leads
            // home.
            viewModel.updateCard(kind == 1, stack?.firstOrNull(), false)
            if (!stack.isNullOrEmpty()) stack.removeAt(0)
            if (stack.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    // Popping up to nav_home inclusively before navigating there leaves one home
                    // entry on the back stack instead of keeping the session beneath it.
                    fragment.findNavController().navigate(R.id.nav_home, null,
                        NavOptions.Builder().setPopUpTo(R.id.nav_home, true).build())
                }
            } else {
                val sharedPref = activity.getSharedPreferences("ch.pflanzplanzer.florabox.SHARED_FILE", Context.MODE_PRIVATE)
                // Both settings read 0 when never saved.
                viewModel.selectCards(sharedPref.getInt(activity.getString(R.string.shared_season), 0),
                    sharedPref.getInt(activity.getString(R.string.shared_parts), 0))
                val pictures = viewModel.plantPictures
                val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                // With no external pictures folder or no pictures, bitmapCache keeps its previous
                // content.
                if (dir != null && !pictures.isNullOrEmpty()) {
                    viewModel.bitmapCache = FileStore(dir).loadBitmaps(pictures)
                }
                withContext(Dispatchers.Main) {
                    // The pictures screen of the last plant is replaced by the next one
                    fragment.findNavController().navigate(R.id.showPlantsFragment, null,
                        NavOptions.Builder().setPopUpTo(R.id.showPlantsFragment, true).build())
                }
            }
        }
    }
}
