package com.zallatia.dentuicore.model.style
