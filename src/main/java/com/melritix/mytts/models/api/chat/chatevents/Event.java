package com.melritix.mytts.models.api.chat.chatevents;

import com.melritix.mytts.models.api.response.BaseBody;

/**
 * The class represents simple event with chat
 * Every event from chat has to extend this class
 */
public abstract class Event extends BaseBody {
}
