package com.zallatia.dentapp.ui.views
