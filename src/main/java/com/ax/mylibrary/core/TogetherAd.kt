package com.ax.mylibrary.core

import com.ax.mylibrary.core.listener.BaseListener
import com.ax.mylibrary.core.provider.BaseAdProvider
import kotlin.random.Random

/**
 * Registry of the ad providers by type. The helpers pick one of them at random, weighted by
 * publicProviderRatio, and move on to the others when it fails.
 */
object TogetherAd {
    /** Weight of each provider type; a type missing here or weighted 0 is never picked. */
    var publicProviderRatio: Map<String, Int> = emptyMap()
    val mProviders = HashMap<String, BaseAdProvider>()

    /**
     * Hands [request] a registered provider picked by ratio among those not in [tried], and a
     * retry that picks again among the rest. Calls onAdFailedAll when none is left.
     */
    internal fun pick(listener: BaseListener, tried: MutableSet<String> = HashSet(), request: (String, BaseAdProvider, () -> Unit) -> Unit) {
        // Only registered, untried types with a positive weight take part.
        val ratio = publicProviderRatio.filter { it.key in mProviders && it.key !in tried && it.value > 0 }
        // Weights {a: 3, b: 1} give r in 0..3: 0 to 2 picks a, 3 picks b. coerceAtLeast(1) keeps
        // nextInt legal when nothing is left.
        var r = Random.nextInt(ratio.values.sum().coerceAtLeast(1))
        val type = ratio.keys.firstOrNull { r -= ratio.getValue(it); r < 0 } ?: return listener.onAdFailedAll()
        // Marked before the request, so a retry never picks this type again.
        tried += type
        request(type, mProviders.getValue(type)) { pick(listener, tried, request) }
    }
}
