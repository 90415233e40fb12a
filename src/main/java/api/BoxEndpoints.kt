package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The Retrofit face of /api/box/v1: every call goes through these by path; [ApiService] names the calls. */
interface BoxEndpoints {
    @GET
    suspend fun get(@Url path: String, @QueryMap query: Map<String, String>): Response<ResponseBody>

    @POST
    suspend fun post(@Url path: String, @Body body: RequestBody): Response<ResponseBody>

    @PUT
    suspend fun put(@Url path: String, @Body body: RequestBody): Response<ResponseBody>

    @DELETE
    suspend fun delete(@Url path: String, @QueryMap query: Map<String, String>): Response<ResponseBody>

    @HTTP(method = "PATCH", hasBody = true)
    suspend fun patch(@Url path: String, @Body body: RequestBody): Response<ResponseBody>
}
