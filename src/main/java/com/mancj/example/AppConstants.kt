@file:JvmName("AppConstants")

package com.mancj.example

// The search query kept between the search bar and the store result pages.
@JvmField
var searchQuery = ""
