/*
 * Three Material 3 buttons are defined here: a solid button, an icon button and an outlined
 * button. Each builds its button as a local composable lambda, then either shows it inside a
 * TooltipBox or shows it directly. The tooltip is a plain one with a title line and a description
 * line, and it appears only when a tooltip description is given. The solid button's shadow follows
 * its own focus, hover and press state, taken from a remembered MutableInteractionSource. The
 * loading flags disable a button and show a spinner in place of its leading content.
 */
package snr.keikopos.global

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.awt.Cursor
import snr.keikopos.theme.KeikoTheme

/**
 * Custom solid button component for primary actions.
 * Supports custom text, leading icons, and loading states.
 * Integrated with Material 3 tooltips.
 */
@Composable
fun CustomButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.primary.copy(0.8f),
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    tooltipDescription: String? = null,
    fillMaxWidth: Boolean = true
) {
    // The source is remembered so the same instance lasts across recompositions, and it is passed
    // to the Button below so the three collected states follow this button's own focus, hover and
    // press.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    val isPressed by interactionSource.collectIsPressedAsState()

    val surfaceColor = MaterialTheme.colorScheme.surface
    val interactionElevation = 12.dp

    // Disabled wins over every other state, so a hovered but disabled button gets 0dp. Pressed,
    // focused and hovered all map to the same 12dp, so the shadow only changes when moving between
    // resting and interacted.
    val targetBtnElevation = when {
        !enabled -> 0.dp
        isPressed -> interactionElevation
        isFocused || isHovered -> interactionElevation
        else -> 0.dp
    }

    // The shadow animates smoothly between 0dp and 12dp whenever the target changes, instead of
    // jumping.
    val animatedBtnElevation by animateDpAsState(targetValue = targetBtnElevation)

    // The button takes a modifier argument so the caller's modifier is applied exactly once,
    // either here or on the tooltip's wrapping Box. Material's own elevations are all set to 0dp,
    // so the animated shadow modifier is the only elevation drawn. The button is also disabled
    // while loading. Its disabled container is the container color at half alpha composited over
    // the surface color, which keeps it opaque.
    val actualButtonContent: @Composable (Modifier) -> Unit = { baseModifier ->
        Button(
            onClick = onClick,
            modifier = baseModifier
                .then(if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                .defaultMinSize(minHeight = 40.dp)
                .shadow(
                    elevation = animatedBtnElevation,
                    shape = RoundedCornerShape(CommonUiDimens.cornerMd),
                    clip = false
                ),
            enabled = enabled && !isLoading,
            shape = RoundedCornerShape(CommonUiDimens.cornerMd),
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = containerColor.copy(alpha = 0.5f).compositeOver(surfaceColor)
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            interactionSource = interactionSource
        ) {
            // Loading takes precedence over the icon, so a button with both shows only the 16dp
            // spinner followed by an 8dp gap before the text.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = contentColor,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(8.dp))
            } else if (icon != null) {
                // The leading icon has no content description because the text next to it already
                // labels the button.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text = text,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

    // In the tooltip case, the caller's modifier goes on the outer Box, and
    // propagateMinConstraints passes its minimum size on to the TooltipBox and Button. The button
    // itself then gets a bare Modifier.
    if (tooltipDescription != null) {
        Box(modifier = modifier, propagateMinConstraints = true) {
            TooltipBox(
                positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
                tooltip = {
                    PlainTooltip {
                        Column {
                            // The tooltip title repeats the button's text, with the description
                            // shown underneath.
                            Text(text = text, style = MaterialTheme.typography.labelMedium)
                            Spacer(Modifier.height(2.dp))
                            Text(text = tooltipDescription, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                },
                state = rememberTooltipState()
            ) {
                actualButtonContent(Modifier)
            }
        }
    } else {
        actualButtonContent(modifier)
    }
}

/**
 * Icon button component.
 * Integrated with Material 3 tooltips.
 */
@Composable
fun CustomIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String,
    tint: Color = KeikoTheme.extraColors.textDefault,
    containerSize: Dp = 38.dp,
    padding: Dp = 8.dp,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    tooltipDescription: String? = null
) {
    // The button is built from the caller's modifier, then a fixed size, then inner padding. With
    // the defaults, 38dp minus 8dp on each side leaves 22dp for the content, which the icon fills
    // completely. The hover pointer is set to the standard arrow cursor from AWT.
    val actualIconButton = @Composable {
        IconButton(
            onClick = onClick,
            modifier = modifier
                .size(containerSize)
                .padding(padding)
                .pointerHoverIcon(PointerIcon(Cursor(Cursor.DEFAULT_CURSOR))),
            enabled = enabled && !isLoading
        ) {
            // While loading, the spinner replaces the icon and uses the normal tint. The button is
            // also disabled during loading, through the enabled argument above.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = tint,
                    strokeWidth = 2.dp
                )
            } else {
                // This branch is only reached when not loading, so the dimmed tint applies only
                // when enabled is false. It uses the theme's outline color at 45% alpha.
                val actualTint = if (enabled) {
                    tint
                } else {
                    MaterialTheme.colorScheme.outline.copy(alpha = 0.45f)
                }
                Icon(
                    imageVector = icon,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    tint = actualTint
                )
            }
        }
    }

    // Unlike CustomButton, there is no wrapping Box here. The caller's modifier stays on the
    // IconButton in both branches, and the tooltip title is the content description.
    if (tooltipDescription != null) {
        TooltipBox(
            positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
            tooltip = {
                PlainTooltip {
                    Column {
                        Text(text = contentDescription, style = MaterialTheme.typography.labelMedium)
                        Spacer(Modifier.height(2.dp))
                        Text(text = tooltipDescription, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            state = rememberTooltipState()
        ) {
            actualIconButton()
        }
    } else {
        actualIconButton()
    }
}

/**
 * Custom outlined button with a tinted background while focused.
 * Integrated with Material 3 tooltips.
 */
@Composable
fun CustomOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    contentColor: Color = KeikoTheme.extraColors.textSecondary,
    containerColor: Color = MaterialTheme.colorScheme.onSurface,
    tooltipDescription: String? = null
) {
    // Only focus is collected from this source; hover and press appearance are left to
    // OutlinedButton's defaults.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The surface color is read here because the focused tint is composited over it, so the button
    // shows a solid color rather than a see-through one.
    val surfaceColor = MaterialTheme.colorScheme.surface

    val actualOutlinedButton = @Composable {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier
                .defaultMinSize(minHeight = 40.dp),
            enabled = enabled,
            shape = RoundedCornerShape(CommonUiDimens.cornerMd),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = if (isFocused) {
                    // At 10% alpha over the surface, the given color gives a faint but opaque tint
                    // while focused. When not focused, the container is fully transparent.
                    containerColor.copy(alpha = 0.1f).compositeOver(surfaceColor)
                } else {
                    Color.Transparent
                },
                contentColor = contentColor
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
            interactionSource = interactionSource
        ) {
            // The 18dp icon is smaller than the solid button's 24dp icon. It has no content
            // description because the text beside it labels the button.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text = text,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }

    // This uses the same tooltip pattern as CustomButton, with the button's text as the title. The
    // caller's modifier is applied inside the button itself in both branches, not on a wrapper.
    if (tooltipDescription != null) {
        TooltipBox(
            positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
            tooltip = {
                PlainTooltip {
                    Column {
                        Text(text = text, style = MaterialTheme.typography.labelMedium)
                        Spacer(Modifier.height(2.dp))
                        Text(text = tooltipDescription, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            state = rememberTooltipState()
        ) {
            actualOutlinedButton()
        }
    } else {
        actualOutlinedButton()
    }
}
