/*
 * Collects app-wide helpers: date parsing to Unix seconds, thumbnails built from stored photos,
 * MD5 hex digests, net-weight and bracketed-list parsing, unit-name lookup, network checks and the
 * encrypted preferences store that holds the login state. Each call to getPreferences reopens the
 * same "sensitive" encrypted store, which the offline dialog's logout clears.
 */
package org.cydazo.barcodescannerforemployees

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.system.exitProcess
import org.cydazo.barcodescannerforemployees.activities.LoginActivity

@RequiresApi(Build.VERSION_CODES.N)
fun convertToUnixEpochTimestamp(dateString: String): Long {
    // The input must carry milliseconds and a zone designator, otherwise parse throws
    // ParseException.
    val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    val parsedDate = sdf.parse(dateString)!!
    // Integer division truncates to whole seconds, the unit calculateProductFreshness works in.
    return parsedDate.time / 1000
}

fun getImageUri(activity: Activity, imageFile: File): Uri {
    // The authority comes from the activity's class name, so FileProvider throws
    // IllegalArgumentException unless a provider with that exact authority is declared.
    return FileProvider.getUriForFile(
        activity, "com.google.firebase.components.${activity.localClassName}.provider", imageFile
    )
}

@RequiresApi(Build.VERSION_CODES.N)
fun generateThumbnailForImage(context: Context, imageHash: String) {
    val thumbnailDir = File(context.cacheDir, "thumbnails")
    thumbnailDir.mkdirs()

    val picturesDir = File(context.filesDir, "pictures")
    picturesDir.mkdirs()

    val outputFile = File(thumbnailDir, imageHash + ".webp")
    // A thumbnail already in the cache is kept, so each hash is rendered once.
    if (outputFile.exists()) {
        return
    }
    val file = File(picturesDir, "${imageHash}.png")
    // Throws FileNotFoundException when no PNG with this hash exists under files/pictures.
    val bytes = FileInputStream(file).use { it.readBytes() }
    val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    val ei = ExifInterface(file.absoluteFile.toString())
    val orientation = ei.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_NORMAL
    )

    val matrix = Matrix()
    // Only the three rotations are undone so the thumbnail comes out upright; other EXIF
    // orientations, such as mirrored ones, pass through unchanged.
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
    }

    val rotatedBitmap = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
    // Quarter size after rotation: a 4000x3000 photo tagged ROTATE_90 becomes 3000x4000, then
    // 750x1000.
    val thumbnail = Bitmap.createScaledBitmap(rotatedBitmap, rotatedBitmap.width / 4, rotatedBitmap.height / 4, true)
    outputFile.outputStream().use { thumbnail.compress(Bitmap.CompressFormat.WEBP_LOSSY, 25, it) }
}


@OptIn(ExperimentalStdlibApi::class)
fun md5(text: String): String {
    val digest = MessageDigest.getInstance("MD5")
    // Hashes the UTF-8 bytes and yields 32 lowercase hex characters.
    return digest.digest(text.toByteArray()).toHexString()
}

fun stripNetWeight(netWeight: String): Double {
    // A decimal comma is read as a point, so "1,5 кг" gives 1.5.
    return removeSubstringsFromString(
        netWeight,
        arrayOf(
            "кг", "Кг", "КГ", "мл", "Мл", "МЛ", "шт", "ШТ", "г",
            "л", " "
        )
    ).replace(',', '.').toDouble()
}

fun removeSubstringsFromString(text: String, toRemove: Array<String>): String {
    var result = text
    // Each removal runs on the result of the previous one, in array order.
    toRemove.forEach { substring ->
        result = result.replace(substring, "")
    }
    return result
}

tailrec fun getActivity(context: Context?): Activity? {
    if (context == null) return null
    return if (context is ContextWrapper) {
        // Follows baseContext links until an Activity is found; a chain ending in a non-wrapper
        // context yields null.
        if (context is Activity) context else getActivity(context.baseContext)
    } else null
}

fun calculateProductFreshness(dateOfProduction: Long, dateOfExpiry: Long): Double {
    // Gives the share of shelf life left, in seconds: production 0, expiry 100 and now 25 gives
    // 0.75. The result is negative after expiry, above 1 before production, and infinite or NaN
    // when the two dates are equal.
    return ((dateOfExpiry - (Date().time / 1000)).toDouble() / (dateOfExpiry - dateOfProduction))
}

fun getUnitNameById(context: Context, id: Int): String {
    // Ids match the ones Parser assigns; any other id gives an empty string.
    return when (id) {
        0 -> context.getString(R.string.kilogram)
        1 -> context.getString(R.string.gram)
        2 -> context.getString(R.string.liter)
        3 -> context.getString(R.string.milliliter)
        4 -> context.getString(R.string.pieces)
        else -> ""
    }
}

fun parseIntArray(input: String): IntArray {
    // "[1, 2, 3]" becomes [1, 2, 3]; "[]" leaves one empty piece, on which toInt throws.
    return input.trim('[', ']').split(",").map { it.trim().toInt() }.toIntArray()
}

fun parseStringList(input: String): List<String> {
    // "[]" yields a list holding one empty string.
    return input.trim('[', ']').split(",").map { it.trim() }
}

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun calculateMd5Hash(file: File): String {
    val md = MessageDigest.getInstance("MD5")
    val buffer = ByteArray(1024)

    val fis = FileInputStream(file)
    var bytesRead: Int
    // Reads in 1 KB chunks so the whole file is never held in memory.
    while (fis.read(buffer).also { bytesRead = it } != -1) {
        md.update(buffer, 0, bytesRead)
    }
    fis.close()

    val digest: ByteArray = md.digest()
    return bytesToHex(digest)
}

fun bytesToHex(bytes: ByteArray): String {
    val hexString = StringBuilder()
    for (b in bytes) {
        // Masking with 0xff keeps negative bytes in 0..255, and a single digit is padded, so 0x0a
        // gives "0a".
        val hex = Integer.toHexString(0xff and b.toInt())
        if (hex.length == 1) hexString.append('0')
        hexString.append(hex)
    }
    return hexString.toString()
}

fun isInternetConnectionAvailable(context: Context): Boolean {
    if (context.getSystemService(Context.CONNECTIVITY_SERVICE) == null) {
        return false
    }
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network or no capabilities, control falls through to false; only cellular,
    // Wi-Fi or Ethernet counts as connected.
    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.apply {
        return when {
            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            else -> false
        }
    }
    return false
}

fun noInternetConnectionAvailableNotification(context: Context) {
    (context as Activity).runOnUiThread {
        AlertDialog.Builder(context).setMessage(context.getString(R.string.no_internet_connection))
            .setCancelable(false).setPositiveButton(R.string.quit) { _, _ ->
                exitProcess(0)
            }.setNeutralButton(R.string.logout) { _, _ ->
                val sharedPreferences = getPreferences(context)
                // Blanks the stored session keys before opening LoginActivity and finishing this
                // activity.
                sharedPreferences.edit().putString("token", "").apply()
                sharedPreferences.edit().putString("server", "").apply()
                sharedPreferences.edit().putStringSet("groups", emptySet()).apply()
                sharedPreferences.edit().putString("currentGroup", "").apply()
                context.startActivity(Intent(context, LoginActivity::class.java))
                context.finish()
            }.show()
    }
}

fun getPreferences(context: Context): SharedPreferences {
    // The Keystore master key is created on the first call and reused afterwards.
    val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

    // Keys are encrypted with AES256-SIV and values with AES256-GCM.
    return EncryptedSharedPreferences.create(
        "sensitive",
        masterKey,
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
