/*
 * Carries a newly created moment, held in its public moment field.
 */
package me.zennerel.model.event.moments;

import me.zennerel.model.data.moments.Moment;

public class CreateMomentEvent {

    public Moment moment;

    public CreateMomentEvent(Moment moment) {
        this.moment = moment;
    }
}
