/*
 * Opens a desktop window that lays out the three global button kinds in a padded column inside
 * MaterialTheme, one call per variant, as a caller would write them. Each button's click writes
 * its label into one remembered string, and the text at the bottom shows it, so a click can be
 * checked by hand. The loading and disabled variants sit next to the plain one so that the look
 * and the click handling of each can be compared.
 */
package snr.keikopos.global

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

/**
 * Example window that shows the global buttons the way a caller uses them.
 */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Keiko buttons") {
        MaterialTheme {
            // Remembered so the value survives recomposition; it reads "none yet" until a button's
            // click is handled.
            var lastClicked by remember { mutableStateOf("none yet") }
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                CustomButton(
                    text = "Save",
                    onClick = { lastClicked = "Save" },
                    icon = Icons.Default.Check,
                    tooltipDescription = "Stores the sale"
                )
                // ButtonTest checks that this state shows an indeterminate progress indicator and
                // is not enabled, so "Saving" should never reach the label.
                CustomButton(text = "Saving", onClick = { lastClicked = "Saving" }, isLoading = true)
                // Clicking this button should leave the label unchanged.
                CustomButton(text = "Locked", onClick = { lastClicked = "Locked" }, enabled = false)
                // The content description names this icon-only button, and it is also the handle
                // ButtonTest uses to find such buttons.
                CustomIconButton(
                    icon = Icons.Default.Add,
                    onClick = { lastClicked = "Add" },
                    contentDescription = "Add",
                    tooltipDescription = "Adds a line"
                )
                CustomOutlinedButton(
                    text = "Cancel",
                    onClick = { lastClicked = "Cancel" },
                    icon = Icons.Default.Close,
                    tooltipDescription = "Drops the sale"
                )
                Text("Last clicked: $lastClicked")
            }
        }
    }
}
