/*
 * Supplies four help pages to a RecyclerView pager, each with five texts and up to five images.
 * Page content sits in parallel arrays indexed by adapter position, so slot N of page p comes from
 * the Nth text and image arrays at index p. onCreateViewHolder inflates one shared layout and
 * caches its ten views in a holder. onBindViewHolder then fills those views for a position. The
 * page count comes from the size of pageNumbers, so every content array needs at least that many
 * entries.
 */
package app.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.qualadex.florabox.R

class HelpPagerAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only its size is read: it makes getItemCount return 4, which matches the four entries in
     * each id array, so adding a page means extending every array as well.
     */
    private var pageNumbers = arrayOf<Int>(1,2,3,4)
    /**
     * Index p holds the first text of page p, and the other four text arrays follow the same
     * indexing.
     */
    private val text1Ids = intArrayOf(R.string.help_prinzip_1, R.string.help_cards_1, R.string.help_lernen_1, R.string.help_listen_1)
    private val text2Ids = intArrayOf(R.string.help_prinzip_2, R.string.help_cards_2, R.string.help_lernen_2, R.string.help_listen_2)
    private val text3Ids = intArrayOf(R.string.help_prinzip_3, R.string.help_cards_3, R.string.help_lernen_3, R.string.help_listen_3)
    private val text4Ids = intArrayOf(R.string.help_prinzip_4, R.string.help_cards_4, R.string.help_lernen_4, R.string.help_listen_4)
    private val text5Ids = intArrayOf(R.string.help_prinzip_5, R.string.help_cards_5, R.string.help_lernen_5, R.string.help_listen_5)
    /**
     * Index p is page p; for example, index 1 has images only in slots 2, 3 and 5.
     */
    private val image1Ids = intArrayOf(R.drawable.ic_help_prinzip_1, 0, R.drawable.ic_help_lernen_1, 0)
    private val image2Ids = intArrayOf(R.drawable.ic_help_prinzip_2, R.drawable.ic_help_cards_2, 0, R.drawable.ic_help_lists_2)
    private val image3Ids = intArrayOf(R.drawable.ic_help_prinzip_3, R.drawable.ic_help_cards_3, 0, R.drawable.ic_help_lists_3)
    private val image4Ids = intArrayOf(R.drawable.ic_help_prinzip_4, 0, 0, R.drawable.ic_help_lists_4)
    private val image5Ids = intArrayOf(0, R.drawable.ic_help_cards_5, R.drawable.ic_help_lernen_5, 0)


    /**
     * Looks up the ten views once, when the page is inflated, so that binding a reused page does
     * not search the layout again.
     */
    inner class HelpPageViewHolder(page: View) : RecyclerView.ViewHolder(page) {
        val text1View: TextView = page.findViewById(R.id.help_text1)
        val text2View: TextView = page.findViewById(R.id.help_text2)
        val text3View: TextView = page.findViewById(R.id.help_text3)
        val text4View: TextView = page.findViewById(R.id.help_text4)
        val text5View: TextView = page.findViewById(R.id.help_text5)

        val image1View: ImageView = page.findViewById(R.id.imageView_help_1)
        val image2View: ImageView = page.findViewById(R.id.imageView_help_2)
        val image3View: ImageView = page.findViewById(R.id.imageView_help_3)
        val image4View: ImageView = page.findViewById(R.id.imageView_help_4)
        val image5View: ImageView = page.findViewById(R.id.imageView_help_5)
    }

    /**
     * viewType is ignored because every page uses the same layout; attachToRoot is false because
     * the RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.help_item_view_pager, parent, false)
        return HelpPageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pageNumbers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nText = position
        // The cast holds because onCreateViewHolder only ever returns HelpPageViewHolder.
        holder as HelpPageViewHolder
        // getText returns a CharSequence, so any styling in the string resource is kept.
        holder.text1View.text = context.resources.getText(text1Ids[nText])
        holder.text2View.text = context.resources.getText(text2Ids[nText])
        holder.text3View.text = context.resources.getText(text3Ids[nText])
        holder.text4View.text = context.resources.getText(text4Ids[nText])
        holder.text5View.text = context.resources.getText(text5Ids[nText])
        // A resource id of 0 means the page has no image in this slot
        if(image1Ids[nText] !=0 ) holder.image1View.setImageResource(image1Ids[nText])
        else holder.image1View.setImageDrawable(null)
        // The else branches matter because holders are reused: a view showing page 0's second
        // image would keep it when bound to position 2, whose second slot is 0.
        if(image2Ids[nText] !=0 ) holder.image2View.setImageResource(image2Ids[nText])
        else holder.image2View.setImageDrawable(null)
        if(image3Ids[nText] !=0 ) holder.image3View.setImageResource(image3Ids[nText])
        else holder.image3View.setImageDrawable(null)
        if(image4Ids[nText] !=0 ) holder.image4View.setImageResource(image4Ids[nText])
        else holder.image4View.setImageDrawable(null)
        if(image5Ids[nText] !=0 ) holder.image5View.setImageResource(image5Ids[nText])
        else holder.image5View.setImageDrawable(null)
    }
}
