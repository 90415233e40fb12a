package com.pelsatro.goddess.vod.model;

/**
 * The JSON object GithubGson decodes from its Base64 text.
 */
public class GithubModel {
}
