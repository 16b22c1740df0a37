/*
 * Wraps one folder for two uses. Picture checks and decoding append ".jpg" to the name they get,
 * while for text access read takes a full file name and write always targets lists.json.
 */
package app.storage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.plantdata.Picture
import java.io.File
import java.io.IOException

/**
 * Files of one folder: the plant pictures ("<name>.jpg", as MainActivity downloads them) or the
 * saved lists (lists.json).
 */
class FileStore(private val dir: File) {

    fun exists(fileName: String): Boolean = File(dir, "$fileName.jpg").exists()

    // Pictures whose file is missing or unreadable are left out.
    fun loadBitmaps(pictures: List<Picture>): MutableMap<Int, Bitmap> {
        val bitmaps = mutableMapOf<Int, Bitmap>()
        for (picture in pictures) {
            val id = picture.recordId ?: continue
            val file = File(dir, "${picture.fileName}.jpg")
            if (picture.fileName != null && file.exists()) {
                // decodeFile returns null for undecodable data, which adds no entry; two pictures
                // with the same recordId keep the later bitmap.
                BitmapFactory.decodeFile(file.path)?.let { bitmaps[id] = it }
            }
        }
        return bitmaps
    }

    // Null when the file doesn't exist.
    fun read(name: String): String? {
        val file = File(dir, name)
        // readText decodes the file as UTF-8.
        return if (file.exists()) file.readText() else null
    }

    fun write(text: String): Boolean {
        return try {
            File(dir, "lists.json").writeText(text)
            true
        } catch (e: IOException) {
            false
        }
    }
}
