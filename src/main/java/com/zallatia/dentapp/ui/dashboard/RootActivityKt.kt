package com.zallatia.dentapp.ui.dashboard
