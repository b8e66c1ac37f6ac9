package co.valmera.app.utils

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import org.json.JSONObject

/**
 * View helpers: images, colours from server strings, sizes, and small value checks views use.
 *
 * Images: no image library is used and nothing is fetched. The view shows its placeholder (or a
 * plain colour) and keeps the url as its tag (`view.tag`).
 */
object ViewUtils {

    private const val PLACEHOLDER_COLOR = "#E0E0E0"
    private const val AVATAR_COLOR = "#9E9E9E"

    /** Shows [placeholder] (a drawable resource id or a Drawable; a plain colour when null) and keeps [url] as the tag. */
    fun loadImage(imageView: ImageView?, url: String?, placeholder: Any? = null) {
        if (imageView == null) return
        when (placeholder) {
            is Int -> showResource(imageView, placeholder)
            is Drawable -> imageView.setImageDrawable(placeholder)
            else -> imageView.setImageDrawable(ColorDrawable(Color.parseColor(PLACEHOLDER_COLOR)))
        }
        imageView.tag = url
    }

    /** An icon: shows [placeholder] (or nothing) and keeps [url] as the tag. */
    fun loadIcon(imageView: ImageView?, url: String?, placeholder: Int? = null) {
        if (imageView == null) return
        if (placeholder != null) showResource(imageView, placeholder) else imageView.setImageDrawable(null)
        imageView.tag = url
    }

    /** A person's picture: shows [createNameDrawable] for [name] and keeps [url] as the tag. */
    fun loadAvatar(imageView: ImageView?, url: String?, name: String?) {
        if (imageView == null) return
        imageView.setImageDrawable(createNameDrawable(name, AVATAR_COLOR))
        imageView.contentDescription = name
        imageView.tag = url
    }

    /** The placeholder for a person called [name]: a plain drawable of [color]. */
    fun createNameDrawable(name: String?, color: String): Drawable = ColorDrawable(parseColor(color, AVATAR_COLOR))

    /** The placeholder for a person called [name] in the default colour. */
    fun getPlaceholderDrawable(name: String?): Drawable? = createNameDrawable(name, AVATAR_COLOR)

    /** Sets the text colour from a server colour string, falling back to [defaultColor]. */
    fun setTextColor(textView: TextView?, stringColor: String?, defaultColor: String) {
        textView?.setTextColor(parseColor(stringColor, defaultColor))
    }

    /** Tints the image from a server colour string, falling back to [defaultColor]. */
    fun setImageTint(imageView: ImageView?, stringColor: String?, defaultColor: String) {
        imageView?.setColorFilter(parseColor(stringColor, defaultColor), PorterDuff.Mode.SRC_IN)
    }

    /** Sets the view's background colour from a server colour string, falling back to [defaultColor]. */
    fun setBackgroundColor(view: View?, stringColor: String?, defaultColor: String) {
        view?.setBackgroundColor(parseColor(stringColor, defaultColor))
    }

    /** Tints [drawable] with a server colour string (or [defaultColor]) and makes it the view's background. */
    fun setTintedBackground(drawable: Drawable?, view: View?, stringColor: String?, defaultColor: String) {
        if (drawable == null || view == null) return
        setDrawableColor(drawable, parseColor(stringColor, defaultColor))
        view.background = drawable
    }

    /** Tints [drawable] with [color]. */
    fun setDrawableColor(drawable: Drawable?, color: Int) {
        if (drawable == null) return
        DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), color)
    }

    /** Density-independent pixels to pixels. */
    fun dpToPx(dp: Number): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics
    ).toInt()

    /** A deeplink from the JSON a web page hands over (`screen`, `paramOne`, `paramTwo`, `paramThree`, `paramSource`). */
    fun jsonObjectToDeeplinkModel(json: JSONObject): DeeplinkModel = DeeplinkModel().apply {
        screen = json.optStringOrNull("screen")
        paramOne = json.optStringOrNull("paramOne")
        paramTwo = json.optStringOrNull("paramTwo")
        paramThree = json.optStringOrNull("paramThree")
        paramSource = json.optStringOrNull("paramSource")
    }

    /** Whether a server flag is set (1). */
    fun isTrue(value: Int?): Boolean = value == AppConstants.YesNo.YES.value

    /** Whether a server flag is cleared (0). */
    fun isFalse(value: Int?): Boolean = value == AppConstants.YesNo.NO.value

    fun getVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** Whether [text] is made of digits only. */
    fun isNumeric(text: CharSequence?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }

    /** Whether a download status means "not downloaded" (-1). */
    fun isNotDownloaded(status: Int): Boolean = status == -1

    private fun showResource(imageView: ImageView, resId: Int) {
        try {
            imageView.setImageResource(resId)
        } catch (e: Resources.NotFoundException) {
            imageView.setImageDrawable(ColorDrawable(Color.parseColor(PLACEHOLDER_COLOR)))
        }
    }

    /** Parses a colour string ("#RRGGBB", "#AARRGGBB", with or without '#'), else [fallback], else black. */
    private fun parseColor(color: String?, fallback: String): Int =
        tryParse(color) ?: tryParse(fallback) ?: Color.BLACK

    private fun tryParse(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        val c = color.trim()
        return try {
            Color.parseColor(if (c.startsWith("#")) c else "#$c")
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun JSONObject.optStringOrNull(key: String): String? = if (has(key) && !isNull(key)) optString(key) else null
}
