/*
 * Renders the global buttons inside MaterialTheme on a white, padded column, drives them with real
 * mouse input, and checks clicks, tooltips, enabled state and pixel colours. Each test calls show
 * once, hovers to check a tooltip before it clicks anything, and reads the shared clicked list
 * inside runOnIdle once input has settled. Colour checks capture either one node or the whole root
 * and compare single pixels against the white background or a known tint.
 */
package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class ButtonTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit 4 makes a new instance for each test method, so this list starts empty in every test.
     */
    private val clicked = mutableListOf<String>()
    /**
     * Matches indeterminate progress semantics, which finds a loading spinner that has no text.
     */
    private val spinner = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)

    /**
     * The compose rule takes one setContent per test, so all the buttons a test needs go into a
     * single call. The 48dp gap lets the sample point 6dp below a button land on the background
     * instead of on the next button.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent {
        MaterialTheme {
            Column(
                Modifier.background(Color.White).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(48.dp)
            ) { content() }
        }
    }

    // The button itself, not a tooltip title with the same text.
    private fun button(text: String) = rule.onNode(hasText(text) and hasClickAction())

    /**
     * Sends pointer clicks instead of performClick, so disabled or loading buttons really receive
     * input and must ignore it. Clicks run in argument order, which fixes the order of the
     * expected list.
     */
    private fun clickAll(vararg nodes: SemanticsNodeInteraction) = nodes.forEach { it.performMouseInput { click() } }

    // Hovers the node, waits for its tooltip and checks the title stands above the description.
    // Tests hover before they click: here a clicked anchor did not show its tooltip on a later hover.
    private fun assertTooltip(node: SemanticsNodeInteraction, title: String, description: String) {
        node.performMouseInput { moveTo(center) }
        // Waits up to 5000 ms because the tooltip appears only after the hover. Fetching the nodes
        // returns an empty list while waiting instead of throwing.
        rule.waitUntil(5_000) { rule.onAllNodesWithText(description).fetchSemanticsNodes().isNotEmpty() }
        val tooltip = rule.onNodeWithText(description).onParent()
        // The description's parent is taken as the tooltip container. If the title and description
        // swap places, this check fails.
        tooltip.onChildAt(0).assertTextEquals(title)
        tooltip.onChildAt(1).assertTextEquals(description)
    }

    // The colour at a fraction x of the node's width, half way down.
    private fun pixel(node: SemanticsNodeInteraction, x: Float = 0.5f): Color {
        val image = node.captureToImage().toPixelMap()
        // x must stay below 1, because index width is out of range. For example, a 200 px wide
        // node with x = 0.03 is sampled at column 6.
        return image[(image.width * x).toInt(), image.height / 2]
    }

    // The colour a little below the button, where its shadow falls.
    private fun belowButton(text: String): Color {
        val bounds = rule.onNodeWithText(text).getBoundsInRoot()
        // The whole root is captured because the shadow falls outside the button's own bounds.
        val image = rule.onRoot().captureToImage().toPixelMap()
        return with(rule.density) {
            // For example, bounds from 24dp to 124dp give x = 74dp, converted to pixels with the
            // rule's density.
            image[((bounds.left + bounds.right) / 2).roundToPx(), (bounds.bottom + 6.dp).roundToPx()]
        }
    }

    @Test
    fun customButtonClicksOnceButNotWhileLoadingOrDisabled() {
        show {
            CustomButton(text = "Save", onClick = { clicked += "Save" }, tooltipDescription = "Stores the sale")
            CustomButton(text = "Saving", onClick = { clicked += "Saving" }, isLoading = true)
            CustomButton(text = "Locked", onClick = { clicked += "Locked" }, enabled = false)
        }
        assertTooltip(button("Save"), "Save", "Stores the sale")
        // The spinner must sit inside the subtree of the "Saving" button.
        rule.onNode(spinner and hasAnyAncestor(hasText("Saving"))).assertExists()
        button("Saving").assertIsNotEnabled()
        button("Locked").assertIsNotEnabled()
        clickAll(button("Save"), button("Saving"), button("Locked"))
        // Only "Save" may be recorded, even though all three buttons were clicked.
        rule.runOnIdle { assertEquals(listOf("Save"), clicked) }
    }

    @Test
    fun customButtonCastsShadowWhileHoveredUnlessDisabled() {
        show {
            CustomButton(text = "Pay", onClick = {}, fillMaxWidth = false)
            CustomButton(text = "Refund", onClick = {}, enabled = false, fillMaxWidth = false)
        }
        // This baseline is taken before any hover, so a resting button casts no shadow here.
        assertEquals(Color.White, belowButton("Pay"))
        rule.onNodeWithText("Refund").performMouseInput { moveTo(center) }
        rule.waitForIdle()
        assertEquals(Color.White, belowButton("Refund"))
        // Moving the pointer onto "Pay" also takes it off "Refund", so only "Pay" is hovered at
        // this point.
        rule.onNodeWithText("Pay").performMouseInput { moveTo(center) }
        rule.waitForIdle()
        assertNotEquals(Color.White, belowButton("Pay"))
    }

    @Test
    fun customIconButtonClicksUnlessDisabledOrLoadingAndGreysWhenDisabled() {
        show {
            CustomIconButton(Icons.Default.Add, { clicked += "Add" }, contentDescription = "Add",
                tint = Color.Red, containerSize = 96.dp, tooltipDescription = "New line")
            CustomIconButton(Icons.Default.Add, { clicked += "Off" }, contentDescription = "Off",
                tint = Color.Red, containerSize = 96.dp, enabled = false)
            CustomIconButton(Icons.Default.Add, { clicked += "Busy" }, contentDescription = "Busy", isLoading = true)
        }
        // The 96dp container makes the centre pixel fall on the plus glyph itself, which should
        // carry the exact tint.
        assertEquals(Color.Red, pixel(rule.onNodeWithContentDescription("Add")))
        // The same red tint is given, so a different colour shows the disabled button is greyed.
        assertNotEquals(Color.Red, pixel(rule.onNodeWithContentDescription("Off")))
        assertTooltip(rule.onNodeWithContentDescription("Add"), "Add", "New line")
        // The spinner's parent is the busy button, which must not be enabled.
        rule.onNode(spinner).onParent().assertIsNotEnabled()
        // Clicking the spinner node targets the busy button. Only "Add" may be recorded.
        clickAll(rule.onNodeWithContentDescription("Add"), rule.onNodeWithContentDescription("Off"), rule.onNode(spinner))
        rule.runOnIdle { assertEquals(listOf("Add"), clicked) }
    }

    @Test
    fun customOutlinedButtonClicksAndIsTintedWhileFocused() {
        show {
            CustomOutlinedButton(text = "Cancel", onClick = { clicked += "Cancel" }, tooltipDescription = "Drops the sale")
            CustomOutlinedButton(text = "Back", onClick = {})
        }
        assertTooltip(button("Cancel"), "Cancel", "Drops the sale")
        clickAll(button("Cancel"))
        rule.runOnIdle { assertEquals(listOf("Cancel"), clicked) }
        // This samples near the left edge, away from the label, on a button that has never been
        // clicked.
        val unfocused = pixel(button("Back"), x = 0.03f)
        button("Back").requestFocus()
        // Focus alone must change the colour at that point.
        assertNotEquals(unfocused, pixel(button("Back"), x = 0.03f))
    }
}
