package app.network

import co.g_2
import java.io.IOException
import xn.b0_2
import xn.u_2

object RequestInterceptor : u_2 {

  @Throws(IOException::class)
  override fun intercept(chain: u_2.a_2): b0_2 = (chain as g_2).run {
    // The exchange is created from this chain before the copy proceeds.
    val exchange = e().q(this)
    // Proceed on a copy of the chain that carries the new exchange
    g_2.d(this, 0, exchange, null, 0, 0, 0, 61, null).a(i())
  }
}
