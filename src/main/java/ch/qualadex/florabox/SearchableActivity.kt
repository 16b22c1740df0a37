/*
 * Activity that shows the search layout when it is created and, only for an ACTION_SEARCH intent,
 * reads the query string from the SearchManager.QUERY extra.
 */
package ch.qualadex.florabox

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SearchableActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_searchable)

        // Get the intent, verify the action and get the query
        if (Intent.ACTION_SEARCH == intent.action) {
            intent.getStringExtra(SearchManager.QUERY)
        }
    }
}
