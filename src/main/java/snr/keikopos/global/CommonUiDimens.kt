package snr.keikopos.global

import androidx.compose.ui.unit.dp

/**
 * Dimensions shared by the global components.
 */
object CommonUiDimens {
    // Corner radius of the solid and outlined buttons.
    val cornerMd = 8.dp
}
