/*
 * Endpoints of one wallpaper service for a single app id, differing only in the fungsi query value
 * that selects latest, banner, setting or notif data.
 */
package com.talnetor.constant

const val LINK_LATEST =
    "https://wallpaper-api.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=latest"

const val LINK_BANNER =
    "https://wallpaper-api.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=banner"

const val LINK_SETTINGS =
    "https://wallpaper-api.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=setting"

const val LINK_UPDATE =
    "https://wallpaper-api.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=notif"
