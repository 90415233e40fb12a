package scoring

import candidates.Candidate

/** Scores a candidate against a reference; higher is closer. */
fun interface Scorer {
    fun score(candidate: Candidate, reference: Candidate): Float
}
