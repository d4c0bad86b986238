/*
 * Checkout list contents; the loading flag can change while the items stay fixed.
 */
package app.checkout.model

import app.esim.selection.ContextProvider

class ListState(var isLoading: Boolean, val items: List<ListItem>) : ContextProvider
