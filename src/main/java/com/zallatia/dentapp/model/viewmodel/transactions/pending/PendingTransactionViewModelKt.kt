package com.zallatia.dentapp.model.viewmodel.transactions.pending
