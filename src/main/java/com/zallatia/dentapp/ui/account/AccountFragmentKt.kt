package com.zallatia.dentapp.ui.account
