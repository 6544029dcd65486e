/*
 * Marker object passed to UrlLauncher.launch for the drawer's deals item; no members.
 */
package com.mancj.example

object DealsCustomTabCallback : UrlLauncher.Callback
