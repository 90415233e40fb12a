package app.selfheal

import api.ApiService

/** The self-heal checks of a separate VOD build (status, upgrade) ask the API client it holds. */
class SeparateVodSelfHealWorker(@JvmField val api: ApiService)
