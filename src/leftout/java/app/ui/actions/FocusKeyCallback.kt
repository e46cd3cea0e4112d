// Library code (R8 merged it into FocusKeyCallback.kt): left out of the build, the build takes
// the served library instead. See README, "Left out of the build".
package app.ui.actions

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.viewer.CatalogActions
import kotlin.jvm.internal.Ref
            /**
             * Each numbered case is a separate handler that casts receiver and p1 to the types it
             * expects, so pairing a case number with other types fails with a ClassCastException.
             * Case 1 moves focus by direction inside a FocusHostView. Case 2 turns a hardware
             * KeyEvent into either committed text or an editing command on a KeyInputHandler.
             * Cases 3 and 4 move focus into and out of a hosted Android view and answer PROCEED or
             * CANCEL. The last branch passes a Throwable to its receiver. Case 2 keeps state
             * between calls: an accent stored in the handler's deadKeyCombiner waits for the next
             * key.
             */
            0 -> { // Registers the callback unless it is already registered
                p1 as Callback
                val host = receiver as FocusHostView
                // The contains check makes a repeated registration a no-op, so a callback added
                // twice is still held only once.
                if (!host.requesterAttaches.contains(p1)) {
                    host.requesterAttaches.add(p1)
                }
                Unit
            }
            1 -> { // Traversal lambda
                val direction = (p1 as FocusDirectionKey).value
                val host = receiver as FocusHostView
                // Directions 7 and 8 are never searched; they return false without touching focus.
                if (FocusDirectionKey.matches(direction, 7) || FocusDirectionKey.matches(direction, 8)) {
                    return false
                }
                // A direction with no Android equivalent throws here rather than returning false.
                val mappedDirection = FocusUtils.toAndroidDirection(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                // When the host reports a focused rectangle, the search starts from that
                // rectangle; otherwise it starts from the view that currently holds focus inside
                // the host.
                val searchSourceRect = host.focusedRect()?.let(FocusRects::toAndroidRect)
                val focusFinder = FocusFinder.getInstance()
                val nextFocus = if (searchSourceRect == null) {
                    focusFinder.findNextFocus(host, host.findFocus(), mappedDirection)
                } else {
                    focusFinder.findNextFocusFromRect(host, searchSourceRect, mappedDirection)
                }
                // Both a missing candidate and a candidate whose requestFocusFrom returns false
                // yield false.
                nextFocus?.let { FocusUtils.requestFocusFrom(it, mappedDirection, searchSourceRect) } ?: false
            }
            2 -> { // Hardware key input for a text field
                val keyEvent = (p1 as KeyEventWrapper).nativeKeyEvent
                val handler = receiver as KeyInputHandler
                // Only key-down events whose character is not an ISO control character can produce
                // text. Key-ups and control characters leave textInput null and fall through to
                // the command mapping below.
                val textInput = if (keyEvent.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val combiner = handler.deadKeyCombiner
                    val unicodeChar = keyEvent.unicodeChar
                    // A combining accent is held back and merged with the next character
                    val codePoint = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        combiner.pendingAccent = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                        null
                    } else {
                        val pendingAccent = combiner.pendingAccent
                        if (pendingAccent != null) {
                            combiner.pendingAccent = null
                            // getDeadChar returns 0 when the accent and the character do not
                            // combine; the plain character is then committed and the accent is
                            // dropped. A key that only stores an accent yields null, so that event
                            // goes on to the command branch.
                            KeyCharacterMap.getDeadChar(pendingAccent, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                        } else {
                            unicodeChar
                        }
                    }
                    codePoint?.let { CommitTextCommand(StringBuilder().appendCodePoint(it).toString(), 1) }
                } else null
                val managedByTextInput = handler.editable

                when {
                    textInput != null -> {
                        // Printable text counts as handled only when the handler is editable; a
                        // read-only field applies nothing and reports false.
                        val handled = managedByTextInput
                        if (managedByTextInput) {
                            handler.applyCommands(CatalogActions.singletonListOf(textInput))
                            handler.selectionState.cachedX = null
                        }
                        handled
                    }
                    KeyEventTypes.matches(KeyEventUtils.type(keyEvent), 2) -> {
                        val character = handler.keyMapping.commandFor(keyEvent)
                        // A command value of 0 means the mapping has nothing for this key, so the
                        // event is unhandled.
                        if (character != 0) {
                            // Commands 18–25 and 44–48 need an editable field, while the other
                            // ranges also run on a read-only one. Any other value except 0,
                            // including a negative one, throws.
                            val requiresTextInput = when (character) {
                                in 1..17 -> false
                                in 18..25 -> true
                                in 26..43 -> false
                                in 44..48 -> true
                                else -> throw NullPointerException()
                            }
                            if (!requiresTextInput || managedByTextInput) {
                                // The flag starts true and is handed to DeadKeyState; whatever it
                                // holds after the command runs is the result of the whole branch.
                                val handled = Ref.BooleanRef()
                                handled.element = true
                                val updatedState = DeadKeyState(character, handler, handled)
                                val pendingDeadKey = handler.textState.layoutResult()
                                val sourceState = handler.textValue
                                // The command runs against this session, which is built from the
                                // current value, the offset mapping, the layout result and the
                                // selection state, instead of against handler.textValue directly.
                                val dpadState = TextInputSession(
                                    sourceState,
                                    handler.offsetMapping,
                                    pendingDeadKey,
                                    handler.selectionState
                                )
                                // The command mutates dpadState in place; its text is read
                                // afterwards so the change can be detected.
                                updatedState.invoke(dpadState)
                                val text = dpadState.text
                                // onValueChange fires only when the text or the selection actually
                                // differs from the source. For example, a command that leaves both
                                // unchanged triggers no callback. editTracker is marked as edited
                                // either way.
                                if (!SelectionRange.isSame(dpadState.selection, sourceState.selection) || text != sourceState.text) {
                                    handler.onValueChange.invoke(sourceState.copy(text, dpadState.selection))
                                }
                                handler.editTracker?.edited = true
                                handled.element
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
            3 -> { // Focus entering the hosted view
                val direction = (p1 as FocusDirectionKey).value
                val holder = receiver as FocusStateHolder
                val hostContainer = FocusStateUtils.hostedView(holder)
                // Focus is requested only when neither the hosted view nor any of its descendants
                // holds it; if one already does, the move proceeds untouched.
                if (!hostContainer.isFocused && !hostContainer.hasFocus()) {
                    val hostView = FocusNodeUtils.requireOwner(holder) as FocusHostView
                    val root = FocusNodeUtils.requireOwner(holder) as View
                    // The source rectangle is derived from the host's current focus owner, so the
                    // hosted view can choose a child relative to where focus came from.
                    val sourceRect = FocusStateUtils.sourceRect(hostView.focusOwner, root, hostContainer)
                    return if (FocusUtils.requestFocusFrom(hostContainer, FocusUtils.toAndroidDirection(direction), sourceRect)) {
                        Action.PROCEED
                    } else {
                        Action.CANCEL
                    }
                }
                Action.PROCEED
            }
            4 -> { // Focus leaving the hosted view
                val direction = (p1 as FocusDirectionKey).value
                val holder = receiver as FocusStateHolder
                val hostContainer = FocusStateUtils.hostedView(holder)
                // If focus is not inside the hosted view, there is nothing to hand back, so the
                // move proceeds.
                if (!hostContainer.hasFocus()) {
                    return Action.PROCEED
                }
                val hostView = FocusNodeUtils.requireOwner(holder) as FocusHostView
                val root = FocusNodeUtils.requireOwner(holder) as View
                // A view that is not a ViewGroup has no children to search, so focus goes straight
                // back to the root. If the root refuses focus, the code throws.
                if (hostContainer !is ViewGroup) {
                    if (root.requestFocus()) {
                        return Action.PROCEED
                    }
                    throw IllegalStateException("host view did not take focus")
                }
                val sourceRect = FocusStateUtils.sourceRect(hostView.focusOwner, root, hostContainer)
                val direction2 = FocusUtils.toAndroidDirection(direction) ?: 130
                val nextFocus = FocusFinder.getInstance().let { focusFinder ->
                    val lastRect = holder.lastFocusedView
                    if (lastRect != null) {
                        focusFinder.findNextFocus(root as ViewGroup, lastRect, direction2)
                    } else {
                        focusFinder.findNextFocusFromRect(root as ViewGroup, sourceRect, direction2)
                    }
                }
                // If the next candidate still lies inside the hosted view, focus moves there and
                // CANCEL is returned. Otherwise the root takes focus and the move proceeds.
                if (nextFocus != null && FocusStateUtils.isDescendant(hostContainer, nextFocus)) {
                    nextFocus.requestFocus(direction2, sourceRect)
                    return Action.CANCEL
                }
                if (root.requestFocus()) {
                    return Action.PROCEED
                }
                throw IllegalStateException("host view did not take focus")
            }
            else -> { // Error handler
                (receiver as t5.a0_2).k(p1 as Throwable)
                Unit
            }
