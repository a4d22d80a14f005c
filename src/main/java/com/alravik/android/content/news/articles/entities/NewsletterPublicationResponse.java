package com.alravik.android.content.news.articles.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The newsletter service's answer to a publication's newsletter request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsletterPublicationResponse {
}
