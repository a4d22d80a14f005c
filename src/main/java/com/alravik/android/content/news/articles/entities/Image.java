package com.alravik.android.content.news.articles.entities;

/**
 * A photo.
 */
public interface Image extends Asset {
  /** The URL of a small copy of the picture. */
  String getThumbUrl();

  Orientation getOrientation();

  /** The caption, in HTML. */
  String getCaption();

  /** Who took or owns the picture. */
  String getCredit();

  /** A picture taller than wide is vertical. */
  enum Orientation {
    /**
     * Every picture not taller than wide, square ones included.
     */
    HORIZONTAL,
    VERTICAL
  }
}
