/*
 * Marker object passed to UrlLauncher.launch for deep links; it declares no members.
 */
package com.mancj.example

object CustomTabFallbackCallback : UrlLauncher.Callback
