package com.arcsoft.closeli.timeline

/** The worker that loads one camera's timeline pages for the live page's playback. */
class CLTimelineWorker
