/*
 * Marker object passed to UrlLauncher.launch when a slider image is tapped; no members.
 */
package com.mancj.example

object SliderUrlCallback : UrlLauncher.Callback
