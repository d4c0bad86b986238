package com.zallatia.dentcore.model
