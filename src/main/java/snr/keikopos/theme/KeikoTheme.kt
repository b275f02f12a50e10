package snr.keikopos.theme

import androidx.compose.ui.graphics.Color

/**
 * Text colours beside Material 3's colour scheme, dark enough to read on its light surface.
 */
class KeikoExtraColors(
    val textDefault: Color,
    val textSecondary: Color
)

/**
 * Keiko's own theme values that the global components read.
 */
object KeikoTheme {
    val extraColors = KeikoExtraColors(
        textDefault = Color(0xFF1F2933),
        textSecondary = Color(0xFF52606D)
    )
}
