/*
 * Binds a list of Picture records to pager pages, each showing a bitmap and a description found by
 * the picture's recordId in two maps. onCreateViewHolder inflates item_view_pager and keeps its
 * image and text views, and onBindViewHolder fills them. showDescriptions decides on each bind
 * whether the text is shown.
 */
package app.ui.handlers

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.qualadex.florabox.R
import app.plantdata.Picture

class ImagePagerAdapter(
    val images: List<Picture>, val bitmaps: Map<out Int?, Bitmap>,
    var bilderBeschreibung: Map<out Int?, String>

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ImageViewHolder
        // A recordId missing from either map yields null, which leaves the image empty or the text
        // blank instead of failing.
        val bitmap = bitmaps[images[position].recordId]
        val desc = bilderBeschreibung[images[position].recordId]
        viewHolder.imageView.setImageBitmap(bitmap)
        viewHolder.descriptionView.text = desc

        // The flag is read only at bind time, so changing it affects pages already shown only once
        // they are bound again.
        if (showDescriptions){
            viewHolder.descriptionView.visibility = View.VISIBLE
        } else {
            viewHolder.descriptionView.visibility = View.GONE
        }
    }

    var showDescriptions = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_view_pager, parent, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The page count follows images alone; map entries without a matching picture are never
        // shown.
        return images.size
    }

    inner class ImageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.ivImage)
        val descriptionView: TextView = itemView.findViewById(R.id.textViewForImage)

    }
}
