package com.ebay.app.common.events;

/** A tap on the ad details' ask-a-question action: the chat with the poster opens. */
public class AskQuestionEvent {
}
