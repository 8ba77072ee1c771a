package com.talnetor.model

/** id is the image's URL; category_name "native_ads" marks a native-ad row. */
data class ModelWallpaper(val id: String, val category_name: String)
