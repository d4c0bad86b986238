package app.network

import okhttp3.internal.http.RealInterceptorChain
import java.io.IOException
import okhttp3.Response
import okhttp3.Interceptor

object RequestInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response = (chain as RealInterceptorChain).run {
    // The exchange is created from this chain before the copy proceeds.
    val exchange = call.initExchange(this)
    // Proceed on a copy of the chain that carries the new exchange
    copy(exchange = exchange).proceed(request())
  }
}
