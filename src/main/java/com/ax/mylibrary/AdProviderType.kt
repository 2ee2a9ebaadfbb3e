/*
 * Names three ad providers, each with a type key and weight.
 */
package com.ax.mylibrary

enum class AdProviderType constructor(val type: String, val rate: Int) {
    AX("anxiang", 3), GDT("gdt", 1), CSJ("csj", 3);
}
