package com.zallatia.dentcore.util
