package com.zallatia.dentapp.model.voip
