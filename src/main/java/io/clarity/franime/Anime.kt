/*
 * Holds one anime entry as a Gson-serializable record, binding each property to the JSON key of
 * the same name.
 */
package io.clarity.franime

import com.google.gson.annotations.SerializedName

/**
 * Only imageUrl, hour and isLiked can be changed after construction; lang has no default, so
 * Kotlin callers must pass it.
 */
data class Anime(
  @SerializedName("title") val title: String = "",
  @SerializedName("imageUrl") var imageUrl: String = "",
  @SerializedName("url") val url: String = "",
  @SerializedName("date") val date: String = "",
  @SerializedName("hour") var hour: String = "",
  @SerializedName("hourvf") val hourvf: String = "",
  @SerializedName("isLiked") var isLiked: Boolean = false,
  @SerializedName("lang") val lang: String
)
