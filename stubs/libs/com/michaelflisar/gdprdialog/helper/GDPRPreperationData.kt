// Stand-in for the GDPR consent dialog library: see ../GDPR.kt.
package com.michaelflisar.gdprdialog.helper

import com.michaelflisar.gdprdialog.GDPRLocation

class GDPRPreperationData(val location: GDPRLocation)
