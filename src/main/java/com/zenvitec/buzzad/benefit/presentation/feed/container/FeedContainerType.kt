package com.zenvitec.buzzad.benefit.presentation.feed.container

/** Where a feed opens: in pop's content screen or as the full-screen feed. */
enum class FeedContainerType { Pop, FullScreen }
