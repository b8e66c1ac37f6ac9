package co.valmera.app.data.model.survey

/** The signed-in user's organisation, as the survey parameters name it. */
class OrganizationDetails(val orgId: Int, val orgCode: String?)
