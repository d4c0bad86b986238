package com.zallatia.dentuicore.model
