package com.zallatia.dentapp.ui.afterburner
