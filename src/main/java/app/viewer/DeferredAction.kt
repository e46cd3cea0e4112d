/*
 * Runs one deferred action chosen by an integer kind. Kinds 0 to 14 cast the receiver to
 * MainViewModel and either call one of its methods or edit its uiState. Kind 15 works through
 * three node sets held by a j0.e receiver in a fixed order: properties nodes, then event nodes,
 * then target nodes. Any other kind treats the receiver as j0.i. The private helpers below iterate
 * those sets and walk the node trees for kind 15.
 */
package app.viewer

import kotlinx.coroutines.flow.update

class DeferredAction(
    private val kind: Int,
    private val receiver: Any?,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as MainViewModel).reloadSession()

            1 -> (receiver as MainViewModel).bootWhenConfigured()

            2 -> (receiver as MainViewModel).reloadSession()

            3 -> (receiver as MainViewModel).bootWhenConfigured()

            4 -> (receiver as MainViewModel).checkForUpdates()

            5 -> (receiver as MainViewModel).installUpdate()

            6 -> (receiver as MainViewModel).checkForUpdates()

            7 -> (receiver as MainViewModel).installUpdate()

            8 -> (receiver as MainViewModel).uiState.update {
                it.copy(updateDownload = it.updateDownload.copy(visible = false))
            }

            9 -> (receiver as MainViewModel).loadHome()

            10 -> (receiver as MainViewModel).uiState.update { it.copy(sessionError = null) }

            11 -> (receiver as MainViewModel).openDetails()

            // With no sessionToken nothing happens. A name that is blank after trimming, such as "
            // ", only sets sessionError. Otherwise a refresh launches, labelled "Creating profile"
            // when profileId is null and "Saving profile" when it is set.
            12 -> (receiver as MainViewModel).let {
                val state = it.uiState.value
                val profile = state.profileEditor
                val token = it.sessionToken ?: return@let
                if (profile.name.trim().isBlank()) {
                    it.uiState.update { s -> s.copy(sessionError = "Profile name is required.") }
                } else it.launchRefresh(if (profile.profileId == null) "Creating profile" else "Saving profile",
                    ProfileLoadCoroutine(profile, it, state.host, token, null))
            }

            13 -> (receiver as MainViewModel).bootWhenConfigured()

            14 -> (receiver as MainViewModel).closeDetails()

            // The pass order matters: the first feeds targetNodes.a, the second consults
            // targetNodes.c and fills invalidatedTargets, and the third iterates targetNodes and
            // consults invalidatedTargets.
            15 -> {
                val manager = receiver as j0.e
                val propertiesNodes = manager.e
                val targetNodes = manager.c
                forEachSetElement(propertiesNodes.b, propertiesNodes.a) { element ->
                    val propertiesNode = element as e0.p_2
                    if (propertiesNode.node.isAttached) {
                        forEachFocusTargetDelegate(propertiesNode.node) { targetNodes.a(it) }
                        visitFocusTargetChildren(propertiesNode) { targetNodes.a(it) }
                    }
                }
                propertiesNodes.b()

                val eventNodes = manager.d
                val invalidatedTargets = manager.f
                forEachSetElement(eventNodes.b, eventNodes.a) { element ->
                    val eventNode = element as j0.c_2
                    val eventModifier = eventNode as e0.p_2
                    val attached = eventModifier.node.isAttached
                    var focusState: j0.r_2 = j0.r_2.Inactive
                    // A detached event node gets Inactive without any tree walk.
                    if (!attached) {
                        eventNode.B(focusState)
                    } else {
                        var multipleTargets = false
                        var requiresUpdate = true
                        var lastTarget: j0.s_2? = null
                        // A second target sets multipleTargets. Any target for which targetNodes.c
                        // is true clears requiresUpdate and joins invalidatedTargets, so B is not
                        // called here for that node.
                        val collect: (j0.s_2) -> Unit = { target ->
                            if (lastTarget != null) {
                                multipleTargets = true
                            }
                            if (targetNodes.c(target)) {
                                invalidatedTargets.a(target)
                                requiresUpdate = false
                            }
                            lastTarget = target
                        }
                        forEachFocusTargetDelegate(eventModifier.node, collect)
                        visitFocusTargetChildren(eventModifier, collect)
                        // Several targets take j0.d_2.p(eventNode), a single target gives its own
                        // n0(), and no target keeps Inactive.
                        if (requiresUpdate) {
                            if (multipleTargets) {
                                focusState = j0.d_2.p(eventNode)
                            } else {
                                lastTarget?.let { focusState = it.n0() }
                            }
                            eventNode.B(focusState)
                        }
                    }
                }
                eventNodes.b()

                forEachSetElement(targetNodes.b, targetNodes.a) { element ->
                    val target = element as j0.s_2
                    if (target.isAttached) {
                        // n0() is read before q0(), so j0.d_2.B runs when q0() changed it or when
                        // the second pass marked the target.
                        val previousState = target.n0()
                        target.q0()
                        if (previousState != target.n0() || invalidatedTargets.c(target)) {
                            j0.d_2.B(target)
                        }
                    }
                }
                targetNodes.b()
                invalidatedTargets.b()
                manager.b.invoke()
                // Each set whose g() is false here is reported through K5.l_2.M under its own
                // message.
                if (!propertiesNodes.g()) {
                    K5.l_2.M("Unprocessed FocusProperties nodes")
                }
                if (!eventNodes.g()) {
                    K5.l_2.M("Unprocessed FocusEvent nodes")
                }
                if (!targetNodes.g()) {
                    K5.l_2.M("Unprocessed FocusTarget nodes")
                }
            }

            else -> {
                // Any kind outside 0 to 15 reaches here, and owner.c runs only while owner.f.n0()
                // is Inactive.
                val owner = receiver as j0.i
                if (owner.f.n0() == j0.r_2.Inactive) {
                    owner.c.invoke()
                }
            }
        }
    }
}

// Walks the occupied slots of an open-addressed set: each metadata word holds eight control bytes.
private inline fun forEachSetElement(elements: Array<Any?>, metadata: LongArray, action: (Any?) -> Unit) {
    // Words 0 to size - 2 are visited and the final word never is, so metadata with fewer than two
    // words yields nothing.
    val lastIndex = metadata.size - 2
    if (lastIndex < 0) return
    var i = 0
    while (true) {
        var slot = metadata[i]
        if (((slot.inv() shl 7) and slot and (-0x7f7f7f7f7f7f7f80L)) != -0x7f7f7f7f7f7f7f80L) {
            // count is 8 before lastIndex and 7 at it, because i - lastIndex is negative before it
            // and zero at it, whose inverse is -1. With four words, words 0 and 1 give 8 slots
            // each and word 2 gives 7.
            val count = 8 - ((i - lastIndex).inv() ushr 31)
            for (j in 0 until count) {
                // A low byte below 0x80 marks a slot to visit, found at element index word times
                // eight plus byte position.
                if ((slot and 0xffL) < 0x80L) {
                    action(elements[(i shl 3) + j])
                }
                slot = slot shr 8
            }
            if (count != 8) return
        }
        if (i == lastIndex) return
        i++
    }
}

// Visits the start node and the delegates below it that carry the 0x400 kind bit.
private fun forEachFocusTargetDelegate(start: e0.p_2, action: (j0.s_2) -> Unit) {
    // A j0.s_2 node goes to action and is not descended into. A D0.m_2 node with the 0x400 bit
    // expands through its delegate chain, which is linked by child.
    var node: e0.p_2? = start
    var stack: U.e<e0.p_2>? = null
    while (node != null) {
        if (node is j0.s_2) {
            action(node)
        } else if ((node.kindSet and 0x400) != 0 && node is D0.m_2) {
            // The first match becomes the next node. From the second match on, the held node and
            // each further match are pushed onto a stack created lazily with room for 16.
            var delegate = node.p
            var count = 0
            while (delegate != null) {
                if ((delegate.kindSet and 0x400) != 0) {
                    count++
                    if (count == 1) {
                        node = delegate
                    } else {
                        val pending = stack ?: U.e(arrayOfNulls<e0.p_2>(16)).also { stack = it }
                        if (node != null) {
                            pending.b(node)
                            node = null
                        }
                        pending.b(delegate)
                    }
                }
                delegate = delegate.child
            }
            // Only a single match continues directly. Otherwise the next node comes from
            // D0.f_2.f(stack), and a null result ends the walk.
            if (count == 1) continue
        }
        node = D0.f_2.f(stack)
    }
}

// Visits the first matching node down each child branch, without descending past it.
private fun visitFocusTargetChildren(start: e0.p_2, action: (j0.s_2) -> Unit) {
    if (!start.node.isAttached) {
        throw IllegalStateException("visitChildren called on an unattached node")
    }
    val branches = U.e(arrayOfNulls<e0.p_2>(16))
    val child = start.node.child
    if (child == null) {
        D0.f_2.b(branches, start.node)
    } else {
        branches.b(child)
    }
    while (branches.m()) {
        val branch = branches.o(branches.q - 1)
        // A branch whose aggregateChildKindSet lacks the bit is not scanned; D0.f_2.b is applied
        // to it instead.
        if ((branch.aggregateChildKindSet and 0x400) == 0) {
            D0.f_2.b(branches, branch)
            continue
        }
        var current: e0.p_2? = branch
        // Only the first node down the chain with the bit is walked, so nodes beneath it are not
        // reached from this branch.
        while (current != null) {
            if ((current.kindSet and 0x400) != 0) {
                forEachFocusTargetDelegate(current, action)
                break
            }
            current = current.child
        }
    }
}
