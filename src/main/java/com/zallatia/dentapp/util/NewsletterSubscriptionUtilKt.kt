package com.zallatia.dentapp.util
