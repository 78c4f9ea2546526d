/*
 * Shows a stored PNG full screen: the starting intent names the file through its "imagehash"
 * extra, the file is looked up in the app's private "pictures" directory, and a tap on the image
 * closes the activity.
 */
package org.cydazo.barcodescannerforemployees.activities

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import org.cydazo.barcodescannerforemployees.R
import org.cydazo.barcodescannerforemployees.getImageUri
import java.io.File

class FullscreenActivity : Activity() {

    private lateinit var fullscreenImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fullscreen)

        fullscreenImageView = findViewById(R.id.fullscreenImageView)

        // The !! throws if the activity is started with no extras, and a missing hash yields the
        // file name "null.png".
        val bundle = intent.extras!!
        val imageHash = bundle["imagehash"] as String?
        val picturesDir = File(filesDir, "pictures")
        picturesDir.mkdirs()
        val imageFile = File(picturesDir, "$imageHash.png")

        fullscreenImageView.setImageURI(getImageUri(this, imageFile))
        fullscreenImageView.setOnClickListener{
            finish()
        }
    }

}
