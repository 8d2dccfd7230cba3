/*
 * Gson-mapped record of one anime schedule entry: each @SerializedName binds a French JSON key,
 * such as "jour" or "prochain_ep", to an English Kotlin property.
 */
package io.clarity.franime

import com.google.gson.annotations.SerializedName

data class AnimeApi(
   @SerializedName("id_anime") val id: Int,
   @SerializedName("affiche") val imageUrl: String,
   @SerializedName("title_anime") val title: String,
   @SerializedName("jour") val day: String,
   @SerializedName("heures") val hours: Int,
   @SerializedName("minutes") val minutes: Int,
   @SerializedName("prochain_ep") val nextEpisode: Int,
   @SerializedName("url_access_anime_page") val url: String,
   @SerializedName("lang") val lang: String
)
