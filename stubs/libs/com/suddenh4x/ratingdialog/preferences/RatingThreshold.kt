// Stand-in for the rating dialog library: see ../AppRating.kt.
package com.suddenh4x.ratingdialog.preferences

enum class RatingThreshold { FOUR }
