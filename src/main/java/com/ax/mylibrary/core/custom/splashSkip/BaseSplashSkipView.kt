package com.ax.mylibrary.core.custom.splashSkip

/** A skip control a provider can show over its splash ad in place of its own. */
abstract class BaseSplashSkipView
